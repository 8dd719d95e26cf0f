/*
 * Abstract base for the Facade contract, whose row counts are Long; it holds no state and gives no
 * bodies, so a concrete subclass must implement every Facade method, including getClasseEntidade,
 * fazerPersistente, fazerTransiente, buscar, listarTodos and atualizar, which it inherits as
 * abstract without restating them.
 */
package qcs.persistence.template.facade.impl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.template.facade.Facade;

/**
 * Implementação Genérica de uma Facade.
 * 
 */
@Criacao(
		objetivo = "Criar uma classe genérica para base do desenvolvimento de EJBs",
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
public abstract class FacadeImpl<T, ID extends Serializable> implements Facade<T, ID> {
	
	/**
	 * Restating the interface method as abstract changes no obligation; it keeps the paging and
	 * ordering signature visible in the base class.
	 */
	public abstract Collection<T> listar(int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente) throws InfrastructureException;
	
	/**
	 * Has no throws clause, as in Facade, so an override may throw only unchecked exceptions.
	 */
	public abstract Collection<T> listarComFiltro(
			Map<String, Object> filtro, int primeiraLinha,
			int qtdeLinhasPorPagina, String campoOrdenacao,
			boolean ordenacaoCrescente);
	
	/**
	 * Counts come back as Long here, while the Custom and SF variants return String.
	 */
	public abstract Long getQuantidadeLinhas() throws InfrastructureException;
	
	public abstract Long getQuantidadeLinhasComFiltro(Map<String, String> mapeamento,
			Map<String, Object> filtro) throws InfrastructureException;
	
	

}
