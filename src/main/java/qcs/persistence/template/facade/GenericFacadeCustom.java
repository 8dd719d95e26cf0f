package qcs.persistence.template.facade;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.hibernate.exception.InfrastructureException;

/**
 * Classe genérica para criar as interfaces referentes aos EJBs de cada entidade
 * do sistema.
 */
@Criacao(
		objetivo = "Criar uma classe genérica para base do desenvolvimento das interfaces de EJBs",
		info = @InformacoesDesenvolvimento(
				data = "14/01/2010",
				projeto = NomeProjeto.QcsFWBase_Desenvolvimento,
				autor = Autores.HELIO_CARVALHO)
)
@Alteracao(
		solicitante = Autores.SOLANGE_ALBUQUERQUE,
		descricao = "Incluir anotações e comentários",
		info = @InformacoesDesenvolvimento(
					data = "14/01/2010",
					projeto = NomeProjeto.QcsFWBase_Atendesolicitação,
					autor = Autores.HELIO_CARVALHO)
)
public abstract interface GenericFacadeCustom<T, ID extends Serializable> {
	
	/**
	 * Pegar a entidade que será a base do CRUD.
	 */
	public abstract Class<T> getClasseEntidade();
	
	/**
	 * Inserir um novo registro no banco de dados.
	 */
	public abstract T fazerPersistente(T entidade)
			throws InfrastructureException;
	
	/**
	 * Excluir uma entidade do banco de dados.
	 */
	public abstract void fazerTransiente(T entidade)
			throws InfrastructureException;
	
	/**
	 * Obter uma entidade, informando sua chave primária.
	 */
	public abstract T buscar(ID key)
			throws InfrastructureException;
	
	/**
	 * Listar todos os registros da tabela.
	 */
	public abstract Collection<T> listarTodos() throws InfrastructureException;
	
	/**
	 * Atualizar uma entidade no banco.
	 */
	public abstract T atualizar(T entidade);
	
	/**
	 * Listar todos os registros, aplicando um filtro enviado na pesquisa.
	 * 
	 * @param filtro
	 *            Filtro de pesquisa.
	 */
	public abstract Collection<T> listarComFiltro(Map<String, Object> filtro,
			int primeiraLinha, int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente);

	/**
	 * Listar todas as entidades.
	 */
	public abstract Collection<T> listar(int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente) throws InfrastructureException;

	/**
	 * Obter a quantidade de linhas que a página possui na tabela da entidade.
	 */
	public abstract String getQuantidadeLinhas() throws InfrastructureException;
	
	/**
	 * Listar a quantidade de linhas com um filtro.
	 * 
	 * @param filtro
	 *            Se a consulta possuir filtros, esse parâmetro será usado.
	 */
	public abstract String getQuantidadeLinhasComFiltro(
			Map<String, String> mapeamento,	Map<String, Object> filtro)
			throws InfrastructureException;

}
