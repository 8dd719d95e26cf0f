package qcs.persistence.template.facade;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;

/**
 * Interface que serve de base para qualquer interface de EJB.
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
public abstract interface GenericFacade<T, ID extends Serializable> {
	
	/**
	 * Coloca um objeto como persistente no banco de dados.
	 * 
	 * @param entity
	 *            Objeto a ser inserido.
	 * @return Retorna o objeto como persistente.
	 */
	T criar(T entity);

	/**
	 * Remove um objeto do banco de dados.
	 * 
	 * @param entity
	 *            Objeto a ser excluído.
	 * @return Retorna o objeto como transiente.
	 */
	T remover(T entity);

	/**
	 * Obtém do banco o objeto referente à pesquisa.
	 * 
	 * @param id
	 *            Identificador que servirá de filtro da pesquisa.
	 * @return Objeto encontrado.
	 */
	T procurar(ID id);

	/**
	 * Atualiza no banco de dados um objeto.
	 * 
	 * @param entity
	 *            Objeto a ser atualizado.
	 * @return Objeto retornado como permanente.
	 */
	T atualizar(T entity);

	/**
	 * Obtém um objeto idêntico ao banco de dados na sessão do hibernate.
	 * 
	 * @param entity
	 *            Entidade para referência.
	 * @return Objeto encontrado (ou null).
	 */
	T sincronizar(T entity);

	/**
	 * Lista todos os registros da tabela.
	 */
	List<T> listar();
	
	/**
	 * Listar os registros da tabela de forma paginada, sem aplicar filtro.
	 */
	List<T> listarSemFiltro(int inicio, int qtdeLinhas, String campoOrdenacao,
			boolean ordenacao);

	/**
	 * Método para utilizar na consulta no banco de dados enviando um filtro.
	 * 
	 * @param filtro
	 *            Mapa com o elemento que servirá de filtro.
	 * @param campoOrdenacao
	 *            Campo para ordenar a saída.
	 */
	List<T> listarComFiltro(Map<String, Object> filtro, int inicio,
			int qtdeLinhas, String campoOrdenacao, boolean ordenacao);
	
	/**
	 * Retornar a quantidade de linhas que a tabela possui em seu banco de
	 * dados.
	 */
	String getQtdeLinhasTabelaSemFiltro();

	/**
	 * Retornar a quantidade de linhas que essa tabela possui em seu banco de
	 * dados.
	 */
	String getQtdeLinhasTabelaComFiltro(Map<String, String> mapeamento,
			Map<String, Object> mapFiltros);
	
	/**
	 * Implementar uma lista, utilizando um filtro para aplicação na pesquisa.
	 * 
	 * @param mapFiltros
	 *            Mapa de Strings que são os campos, e objetos que são os valores.
	 * @param inicio
	 *            Primeira linha do resultset.
	 * @param total
	 *            Total de linhas da listagem.
	 */
	List<T> pesquisarComFiltro(Map<String, Object> mapFiltros,
			int inicio, int total);
	
	/**
	 * Encerrar uma sessão aberta.
	 */
	void liberarSessao();

}
